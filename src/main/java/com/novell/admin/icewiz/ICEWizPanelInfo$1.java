/*
 * Runs the ice command-line tool on a background thread, building its argument list from the
 * wizard panel's settings, launching the process and recording the outcome in the panel's shared
 * ice state. Arguments come in a fixed order: the executable, log and error files, source options,
 * filter options for task types 1 and 2, then destination options. The finished array is stored in
 * m_iceState before exec, and the exit code decides m_bICEOperationSuccess. Clearing
 * m_bICEOperationActive is the last step, after the success flag and any error text are set.
 */
package com.novell.admin.icewiz;

import java.io.File;
import java.util.Vector;

/**
 * The panel info both supplies every option read here and receives every result written here.
 */
class ICEWizPanelInfo$1 extends Thread {
   private final ICEWizPanelInfo m_panelInfo;
   
   ICEWizPanelInfo$1(ICEWizPanelInfo pInfo) {
      this.m_panelInfo = pInfo;
   }
   
   public void run() {
      // Order matters because the vector becomes the process argument array element by element.
      Vector command = new Vector();
      // The OS name is also copied into the request properties before the executable is chosen.
      String osName = new String(System.getProperty("os.name"));
      
      m_panelInfo.m_requestProperties.put("os.name", osName);
      // Names must match one of these strings exactly, ignoring case, so a name such as "Windows
      // 10" falls to the last branch and runs a bare "ice".
      if (osName.equalsIgnoreCase("Windows NT")
         || osName.equalsIgnoreCase("Windows 2000")
         || osName.equalsIgnoreCase("Windows XP")
         || osName.equalsIgnoreCase("Windows 2003"))
         command.add(new String(m_panelInfo.m_strIceDir + "\\ice.exe"));
      else if (osName.equalsIgnoreCase("Linux")
         || osName.equalsIgnoreCase("SunOS")
         || osName.equalsIgnoreCase("hp-ux"))
         command.add(new String(m_panelInfo.m_strICEBinaryOnUnix + "ice"));
      else {
         // The bare name depends on the process search path, and on NetWare "-b" follows it.
         command.add(new String("ice"));
         if (osName.equalsIgnoreCase("NetWare"))
            command.add("-b");
      }
          // Options are glued to their values with no space, so a temp dir of "/tmp" gives
          // "-l/tmp/ice.log".
          command.add(new String("-l" + m_panelInfo.m_tempDir + File.separatorChar
          + "ice.log"));
          command.add(new String("-e" + m_panelInfo.m_tempDir + File.separatorChar
          + "error.ldf"));

          // The returned vector replaces command, so each later addition builds on whatever
          // parseAndAdd hands back.
          command = m_panelInfo.parseAndAdd(command, m_panelInfo.m_logOptions
          .getAdvancedCommandLine());

      // schema task types
      if (m_panelInfo.m_taskType == 5
          || m_panelInfo.m_taskType == 6
          || m_panelInfo.m_taskType == 3
          || m_panelInfo.m_taskType == 4) {
             // Task types 3 to 6 are schema tasks and take options from the schema panels.
             command = m_panelInfo.parseAndAdd(command, m_panelInfo.m_schemaOptions
             .getCommandLine());

             command = m_panelInfo.parseAndAdd(command, m_panelInfo.m_schemaOptions
             .getAdvancedCommandLine());

             // When the operation type is true, the compare.ldf path goes in as a bare argument
             // right after the schema options.
             if (m_panelInfo.m_schemaOptions.getSchemaOperationType())
             // query preview?
             {
               command.add(new String(m_panelInfo.m_tempDir
                   + File.separatorChar + "compare.ldf"));
             // ICE stores the compare results in compare.ldf
             }

             command = m_panelInfo
             .parseAndAdd(command,
                 m_panelInfo.m_schemaSrcTarget.getCommandLine(false,
                     m_panelInfo.m_tempDir));

             command = m_panelInfo.parseAndAdd(command,
                 m_panelInfo.m_schemaSrcTarget.getAdvancedCommandLine());
      } 
      else {
      // Source options are built with false and destination options with true, both using the same
      // temp dir.
      command = m_panelInfo.parseAndAdd(command, m_panelInfo.m_srcTarget
          .getCommandLine(false, m_panelInfo.m_tempDir));

      command = m_panelInfo.parseAndAdd(command, m_panelInfo.m_srcTarget
          .getAdvancedCommandLine());

      }

      // Base DN, scope, filter and attribute options are sent only for task types 1 and 2.
      if (m_panelInfo.m_taskType == 1
          || m_panelInfo.m_taskType == 2) {
      // base DN, scope, filter and attribute options
         if (m_panelInfo.m_filterInfo.m_baseDN != null
               && m_panelInfo.m_filterInfo.m_baseDN.length() > 0)
            command.add(new String("-b" + m_panelInfo.m_filterInfo.m_baseDN));

         // A scope outside 0 to 2 adds no -c option.
         switch (m_panelInfo.m_filterInfo.m_scope) {
         case 0: // base scope
            command.add(new String("-cbase"));
            break;
         case 1: // one level
            command.add(new String("-cone"));
            break;
         case 2: // subtree
            command.add(new String("-csub"));
            break;
         }

         if (m_panelInfo.m_filterInfo.m_filter != null
               && m_panelInfo.m_filterInfo.m_filter.length() > 0)
            command.add(new String("-F" + m_panelInfo.m_filterInfo.m_filter));

         // "-a1.1" asks for no attributes. Mode 1 sends "-a" only when the include list has
         // entries.
         if (m_panelInfo.m_filterInfo.m_retrieveAttributes == 0) {// retrieve no attributes
            command.add(new String("-a1.1"));
         } else if (m_panelInfo.m_filterInfo.m_retrieveAttributes == 1) {// include listed attributes
            if (m_panelInfo.m_filterInfo.m_includeAttrs.size() != 0)
               command.add(new String("-a"
                     + m_panelInfo.listToString(m_panelInfo.m_filterInfo.m_includeAttrs)));
         } else if (m_panelInfo.m_filterInfo.m_retrieveAttributes == 2) {// exclude listed attributes
            // Mode 2 sends "-o" only when this flag is set and the exclude list is non-empty.
            if (m_panelInfo.m_filterInfo.m_excludeAttributes) // exclusion maps to -o
            {
               if (m_panelInfo.m_filterInfo.m_excludeAttrs.size() != 0)
                  command.add(new String("-o"
                        + m_panelInfo
                        .listToString(m_panelInfo.m_filterInfo.m_excludeAttrs)));
            }
         }
      }

      // The destination side uses the same schema task test as the source side.
      if (m_panelInfo.m_taskType == 5
          || m_panelInfo.m_taskType == 6
          || m_panelInfo.m_taskType == 3
          || m_panelInfo.m_taskType == 4) {  // schema
         command = m_panelInfo
             .parseAndAdd(command,
                 m_panelInfo.m_schemaDstTarget.getCommandLine(false,
                     m_panelInfo.m_tempDir));

         command = m_panelInfo.parseAndAdd(command,
             m_panelInfo.m_schemaDstTarget.getAdvancedCommandLine());

      } 
      else if (m_panelInfo.m_taskType == 7
          || m_panelInfo.m_taskType == 8) {
         // Types 7 and 8 take the static wizard command line in place of destination target
         // options.
         command = m_panelInfo.parseAndAdd(command,
             ICEWizWizardObject.commandLine);
      } else {
      command = m_panelInfo.parseAndAdd(command, m_panelInfo.m_dstTarget
          .getCommandLine(true, m_panelInfo.m_tempDir));

      command = m_panelInfo.parseAndAdd(command, m_panelInfo.m_dstTarget
          .getAdvancedCommandLine());

      }

      // Fresh response vectors are created before launch.
      m_panelInfo.m_iceState.m_first20IceResponses = new Vector();

      m_panelInfo.m_iceState.m_last20IceResponses = new Vector();

      try {
         // Each argument is also printed to standard output.
         m_panelInfo.m_iceState.m_commandArray = new String[command.size()];
         for (int i = 0; i < command.size(); i++) {
            m_panelInfo.m_iceState.m_commandArray[i] = (String) command.elementAt(i);
            System.out.println(m_panelInfo.m_iceState.m_commandArray[i]);
         }

         // Set true before launch; it is replaced by the exit code test or by the catch below.
         m_panelInfo.m_iceState.m_bICEOperationSuccess = true;
         Process proc = null;

         try {
            // On Windows the process starts in the ice directory. Elsewhere it inherits the
            // current directory. A null environment inherits this process's environment.
            if (osName.equalsIgnoreCase("Windows NT")
               || osName.equalsIgnoreCase("Windows 2000")
               || osName.equalsIgnoreCase("Windows XP")
               || osName.equalsIgnoreCase("Windows 2003"))
               proc = Runtime.getRuntime().exec(
                  m_panelInfo.m_iceState.m_commandArray,
                  null, 
                  new File(m_panelInfo.m_strIceDir));
            else
               proc = Runtime.getRuntime().exec(
                  m_panelInfo.m_iceState.m_commandArray, null, null);
         } 
         catch (Exception e) {
            e.printStackTrace();
            // Rethrowing sends launch failures to the outer catch, which records the error.
            throw e;
         }

         ICEWizPanelInfo$1$streamReader errorReader = null;
         ICEWizPanelInfo$1$streamReader outputReader = null;
         // This test is case-sensitive, unlike the earlier ones. On NetWare no readers start, so
         // the output and error streams are not read.
         if (!osName.equals("NetWare")) {
            errorReader = new ICEWizPanelInfo$1$streamReader(m_panelInfo, proc.getErrorStream());

            outputReader = new ICEWizPanelInfo$1$streamReader(m_panelInfo, proc.getInputStream());

            errorReader.start();
            outputReader.start();
         }

         try {
            m_panelInfo.m_iceState.m_exitValue = proc.waitFor();
            // The readers take in ice's last lines before the run is marked done.
            if (errorReader != null) {
               errorReader.join();
               outputReader.join();
            }
         } 
         catch (InterruptedException ie) {
            // An interrupted wait counts as exit value -1, so the run is marked failed.
            m_panelInfo.m_iceState.m_exitValue = -1;
         }
         // Only exit code 0 counts as success.
         m_panelInfo.m_iceState.m_bICEOperationSuccess = m_panelInfo.m_iceState.m_exitValue == 0;
      } 
      catch (Exception e) {
         m_panelInfo.m_iceState.m_bICEOperationSuccess = false;
        String exceptionString = e.toString();
        // Keeps the text before the first colon, so "java.io.IOException: CreateProcess error=2"
        // is stored as "java.io.IOException".
        if (exceptionString.indexOf("IOException") > 0) {
          int exceptionNameIndex = exceptionString.indexOf(":");

          m_panelInfo.m_iceState.m_strException = exceptionString.substring(0,
              exceptionNameIndex);
        } 
        else {
          m_panelInfo.m_iceState.m_strException = exceptionString;
        }

        // The error key and message go into the request properties.
        ICEWizUtil.setError(m_panelInfo.m_requestProperties,
                            "ICEWiz.Error.ExecError",
                            m_panelInfo.m_iceState.m_strException);
      }

      // The source file name's cleanup is skipped on NetWare, the same case-sensitive test as the
      // readers use.
      if (!osName.equals("NetWare"))
         m_panelInfo.m_srcTarget.m_fileName.cleanUp();

      m_panelInfo.m_iceState.m_bICEOperationActive = false;
   }
}
