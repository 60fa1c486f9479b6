/*
 * Holds the inputs of an ice run (targets, filter, options and temp dir) together with the
 * ICEWizState that the run thread fills in. Its helpers turn option text and attribute lists into
 * command words.
 */
package com.novell.admin.icewiz;

import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The wizard's state, from which ICEWizPanelInfo$1 builds and runs the ice command line.
 */
public class ICEWizPanelInfo {
   Properties m_requestProperties = new Properties();
   String m_strIceDir;
   String m_strICEBinaryOnUnix;
   String m_tempDir = System.getProperty("java.io.tmpdir");
   int m_taskType;
   ICEWizOptions m_logOptions = new ICEWizOptions();
   ICEWizSchemaOptions m_schemaOptions = new ICEWizSchemaOptions();
   ICEWizTarget m_srcTarget = new ICEWizTarget(false);
   ICEWizTarget m_dstTarget = new ICEWizTarget(true);
   ICEWizTarget m_schemaSrcTarget = new ICEWizTarget(false);
   ICEWizTarget m_schemaDstTarget = new ICEWizTarget(true);
   ICEWizFilterInfo m_filterInfo = new ICEWizFilterInfo();
   ICEWizState m_iceState = new ICEWizState();

   public void startICEOperation() {
      // The flag is set before the thread starts, so a caller polling it right after this call
      // does not see false and stop early.
      m_iceState.m_bICEOperationActive = true;
      new ICEWizPanelInfo$1(this).start();
   }

   // Adds each blank-separated word of options to command.
   Vector parseAndAdd(Vector command, String options) {
      if (options != null) {
         // The default delimiters split on any whitespace, so repeated, leading or trailing blanks
         // give no empty words.
         StringTokenizer words = new StringTokenizer(options);
         while (words.hasMoreTokens())
            command.add(words.nextToken());
      }
      return command;
   }

   /**
    * Joins with commas and no spaces: cn and sn give cn,sn, and an empty list gives an empty
    * string.
    */
   String listToString(Vector list) {
      StringBuffer buffer = new StringBuffer();
      for (int i = 0; i < list.size(); i++) {
         if (i > 0)
            buffer.append(',');
         buffer.append(list.elementAt(i));
      }
      return buffer.toString();
   }
}
