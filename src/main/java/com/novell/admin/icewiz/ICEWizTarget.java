package com.novell.admin.icewiz;

import java.io.File;

/**
 * A source or a destination of ice: its handler and either an LDAP server or a file.
 */
class ICEWizTarget extends ICEWizOptions {
   private final boolean m_bDestination;
   String m_handler;
   ICEWizFileName m_fileName = new ICEWizFileName();
   String m_server;
   String m_port;
   String m_dn;
   String m_password;

   ICEWizTarget(boolean bDestination) {
      m_bDestination = bDestination;
   }

   // bTempFile: the file is one ice writes, by its name, into tempDir.
   String getCommandLine(boolean bTempFile, String tempDir) {
      String line = (m_bDestination ? "-D" : "-S") + m_handler;
      if ("LDAP".equalsIgnoreCase(m_handler))
         return line + option(" -s", m_server) + option(" -p", m_port)
            + option(" -d", m_dn) + option(" -w", m_password);
      return line + " -f" + (bTempFile ? tempDir + File.separatorChar + m_fileName.m_name
         : m_fileName.m_name);
   }

   private static String option(String option, String value) {
      return value == null || value.length() == 0 ? "" : option + value;
   }
}
