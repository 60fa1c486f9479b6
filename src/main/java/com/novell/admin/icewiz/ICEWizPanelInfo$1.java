package com.novell.admin.icewiz;

import java.io.File;
import java.util.Vector;

/**
 * Background thread that builds the ice command line from the wizard's state, runs it, waits for
 * it to exit and records the outcome in m_iceState before clearing m_bICEOperationActive.
 */
class ICEWizPanelInfo$1 extends Thread {
   private final ICEWizPanelInfo this$0;
   
   ICEWizPanelInfo$1(ICEWizPanelInfo pInfo) {
      this.this$0 = pInfo;
   }
   
   public void run() {
      Vector command = new Vector();
      String osName = new String(System.getProperty("os.name"));
      
      this$0.m_requestProperties.put("os.name", osName);
      // The Unix prefix is concatenated directly with "ice", so m_strICEBinaryOnUnix must end with
      // a separator. Any other system relies on "ice" being found on the path.
      if (osName.equalsIgnoreCase("Windows NT")
         || osName.equalsIgnoreCase("Windows 2000")
         || osName.equalsIgnoreCase("Windows XP")
         || osName.equalsIgnoreCase("Windows 2003"))
         command.add(new String(this$0.m_strIceDir + "\\ice.exe"));
      else if (osName.equalsIgnoreCase("Linux")
         || osName.equalsIgnoreCase("SunOS")
         || osName.equalsIgnoreCase("hp-ux"))
         command.add(new String(this$0.m_strICEBinaryOnUnix + "ice"));
      else {
         command.add(new String("ice"));
         if (osName.equalsIgnoreCase("NetWare"))
            command.add("-b");
      }
          // Option and path are joined without a space, so a temp dir of /tmp gives
          // "-l/tmp/ice.log".
          command.add(new String("-l" + this$0.m_tempDir + File.separatorChar
          + "ice.log"));
          command.add(new String("-e" + this$0.m_tempDir + File.separatorChar
          + "error.ldf"));

          command = this$0.parseAndAdd(command, this$0.m_logOptions
          .getAdvancedCommandLine());

      // schema task types
      if (this$0.m_taskType == 5
          || this$0.m_taskType == 6
          || this$0.m_taskType == 3
          || this$0.m_taskType == 4) {
             command = this$0.parseAndAdd(command, this$0.m_schemaOptions
             .getCommandLine());

             command = this$0.parseAndAdd(command, this$0.m_schemaOptions
             .getAdvancedCommandLine());

             if (this$0.m_schemaOptions.getSchemaOperationType())
             // query preview?
             {
               // This path is passed as a bare argument right after the schema options.
               command.add(new String(this$0.m_tempDir
                   + File.separatorChar + "compare.ldf"));
             // ICE stores the compare results in compare.ldf
             }

             command = this$0
             .parseAndAdd(command,
                 this$0.m_schemaSrcTarget.getCommandLine(false,
                     this$0.m_tempDir));

             command = this$0.parseAndAdd(command,
                 this$0.m_schemaSrcTarget.getAdvancedCommandLine());
      } 
      else {
      command = this$0.parseAndAdd(command, this$0.m_srcTarget
          .getCommandLine(false, this$0.m_tempDir));

      command = this$0.parseAndAdd(command, this$0.m_srcTarget
          .getAdvancedCommandLine());

      }

      if (this$0.m_taskType == 1
          || this$0.m_taskType == 2) {
      // base DN, scope, filter and attribute options
         if (this$0.m_filterInfo.m_baseDN != null
               && this$0.m_filterInfo.m_baseDN.length() > 0)
            command.add(new String("-b" + this$0.m_filterInfo.m_baseDN));

         // A scope outside 0 to 2 adds no -c option.
         switch (this$0.m_filterInfo.m_scope) {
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

         if (this$0.m_filterInfo.m_filter != null
               && this$0.m_filterInfo.m_filter.length() > 0)
            command.add(new String("-F" + this$0.m_filterInfo.m_filter));

         // "1.1" is the LDAP attribute list that requests no attributes. An empty include or
         // exclude list adds no option at all.
         if (this$0.m_filterInfo.m_retrieveAttributes == 0) {// retrieve no attributes
            command.add(new String("-a1.1"));
         } else if (this$0.m_filterInfo.m_retrieveAttributes == 1) {// include listed attributes
            if (this$0.m_filterInfo.m_includeAttrs.size() != 0)
               command.add(new String("-a"
                     + this$0.listToString(this$0.m_filterInfo.m_includeAttrs)));
         } else if (this$0.m_filterInfo.m_retrieveAttributes == 2) {// exclude listed attributes
            if (this$0.m_filterInfo.m_excludeAttributes) // exclusion maps to -o
            {
               if (this$0.m_filterInfo.m_excludeAttrs.size() != 0)
                  command.add(new String("-o"
                        + this$0
                        .listToString(this$0.m_filterInfo.m_excludeAttrs)));
            }
         }
      }

      if (this$0.m_taskType == 5
          || this$0.m_taskType == 6
          || this$0.m_taskType == 3
          || this$0.m_taskType == 4) {  // schema
         command = this$0
             .parseAndAdd(command,
                 this$0.m_schemaDstTarget.getCommandLine(false,
                     this$0.m_tempDir));

         command = this$0.parseAndAdd(command,
             this$0.m_schemaDstTarget.getAdvancedCommandLine());

      } 
      else if (this$0.m_taskType == 7
          || this$0.m_taskType == 8) {
         // Tasks 7 and 8 take their destination arguments from the static
         // ICEWizWizardObject.commandLine instead of m_dstTarget.
         command = this$0.parseAndAdd(command,
             ICEWizWizardObject.commandLine);
      } else {
      command = this$0.parseAndAdd(command, this$0.m_dstTarget
          .getCommandLine(true, this$0.m_tempDir));

      command = this$0.parseAndAdd(command, this$0.m_dstTarget
          .getAdvancedCommandLine());

      }

      // Fresh vectors keep responses from an earlier run out of this one.
      this$0.m_iceState.m_first20IceResponses = new Vector();

      this$0.m_iceState.m_last20IceResponses = new Vector();

      try {
         this$0.m_iceState.m_commandArray = new String[command.size()];
         for (int i = 0; i < command.size(); i++) {
            this$0.m_iceState.m_commandArray[i] = (String) command.elementAt(i);
            System.out.println(this$0.m_iceState.m_commandArray[i]);
         }

         // Set before launch and then replaced by the exit-code test, so only exit value 0 counts
         // as success.
         this$0.m_iceState.m_bICEOperationSuccess = true;
         Process proc = null;

         try {
            // On Windows ICE runs with m_strIceDir as its working directory. Elsewhere it inherits
            // the current one.
            if (osName.equalsIgnoreCase("Windows NT")
               || osName.equalsIgnoreCase("Windows 2000")
               || osName.equalsIgnoreCase("Windows XP")
               || osName.equalsIgnoreCase("Windows 2003"))
               proc = Runtime.getRuntime().exec(
                  this$0.m_iceState.m_commandArray,
                  null, 
                  new File(this$0.m_strIceDir));
            else
               proc = Runtime.getRuntime().exec(
                  this$0.m_iceState.m_commandArray, null, null);
         } 
         catch (Exception e) {
            e.printStackTrace();
            throw e;
         }

         ICEWizPanelInfo$1$streamReader errorReader = null;
         ICEWizPanelInfo$1$streamReader outputReader = null;
         // Except on NetWare, stderr and stdout are drained on their own threads so ICE does not
         // stall when a pipe buffer fills.
         if (!osName.equals("NetWare")) {
            errorReader = new ICEWizPanelInfo$1$streamReader(this$0, proc.getErrorStream());

            outputReader = new ICEWizPanelInfo$1$streamReader(this$0, proc.getInputStream());

            errorReader.start();
            outputReader.start();
         }

         try {
            this$0.m_iceState.m_exitValue = proc.waitFor();
            // The readers take in ice's last lines before the run is marked done.
            if (errorReader != null) {
               errorReader.join();
               outputReader.join();
            }
         } 
         catch (InterruptedException ie) {
            // An interrupted wait is recorded as exit value -1, which counts as failure.
            this$0.m_iceState.m_exitValue = -1;
         }
         this$0.m_iceState.m_bICEOperationSuccess = this$0.m_iceState.m_exitValue == 0;
      } 
      catch (Exception e) {
         this$0.m_iceState.m_bICEOperationSuccess = false;
        int exceptionNameIndex = -1;
        String exceptionString = null;

        exceptionString = e.toString();
        // For an IOException only the class name before the first colon is kept, so
        // "java.io.IOException: some text" becomes "java.io.IOException".
        if (exceptionString.indexOf("IOException") > 0) {
          exceptionNameIndex = exceptionString.indexOf(":");
          exceptionString.indexOf(":", exceptionNameIndex + 1);

          this$0.m_iceState.m_strException = exceptionString.substring(0,
              exceptionNameIndex);
        } 
        else {
          this$0.m_iceState.m_strException = exceptionString;
        }

        ICEWizUtil.setError(this$0.m_requestProperties,
                            "ICEWiz.Error.ExecError",
                            this$0.m_iceState.m_strException);
      }

      // This runs after both success and failure, but never on NetWare.
      if (!osName.equals("NetWare"))
         this$0.m_srcTarget.m_fileName.cleanUp();

      this$0.m_iceState.m_bICEOperationActive = false;
   }
}
