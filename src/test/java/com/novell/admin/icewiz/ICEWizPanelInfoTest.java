/*
 * Runs ICEWizPanelInfo end to end with the binary under stubs/ and checks the exact command array,
 * the outcome fields and the captured output. Each test builds its state through info, starts a
 * run and polls through await until the active flag drops. Expected arrays begin with the binary,
 * the log option and the error option, so several checks start at index 3.
 */
package com.novell.admin.icewiz;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class ICEWizPanelInfoTest {
   static final String TMP = System.getProperty("java.io.tmpdir");
   /**
    * The log and error options are expected right after the binary, both pointing into the JVM
    * temp dir.
    */
   static final String LOG = "-l" + TMP + File.separator + "ice.log";
   static final String ERR = "-e" + TMP + File.separator + "error.ldf";

   /**
    * The base case is an LDAP source on ldap.local exporting to out.ldf as LDIF, with the temp dir
    * pinned to TMP.
    */
   static ICEWizPanelInfo info(int taskType) {
      ICEWizPanelInfo info = new ICEWizPanelInfo();
      info.m_strICEBinaryOnUnix = "stubs/";
      info.m_tempDir = TMP;
      info.m_taskType = taskType;
      info.m_srcTarget.m_handler = "LDAP";
      info.m_srcTarget.m_server = "ldap.local";
      info.m_dstTarget.m_handler = "LDIF";
      info.m_dstTarget.m_fileName.m_name = "out.ldf";
      return info;
   }

   static List run(ICEWizPanelInfo info) throws InterruptedException {
      info.startICEOperation();
      return await(info);
   }

   static List await(ICEWizPanelInfo info) throws InterruptedException {
      // Waits at most 200 times 50 ms, which is ten seconds; the assertion below tells a timeout
      // apart from a finished run.
      for (int i = 0; i < 200 && info.m_iceState.m_bICEOperationActive; i++)
         Thread.sleep(50);
      assertFalse(info.m_iceState.m_bICEOperationActive);
      return Arrays.asList(info.m_iceState.m_commandArray);
   }

   @Test
   public void importsUploadedLdifIntoLdapAndRemovesUpload() throws Exception {
      // The upload is a real file because the test checks that the run removes it.
      File upload = File.createTempFile("upload", ".ldf");
      ICEWizPanelInfo info = info(0);
      info.m_srcTarget.m_handler = "LDIF";
      info.m_srcTarget.m_fileName.m_name = upload.getPath();
      info.m_dstTarget.m_handler = "LDAP";
      info.m_dstTarget.m_server = "localhost";
      info.m_dstTarget.m_port = "389";
      assertEquals(Arrays.asList("stubs/ice", LOG, ERR, "-SLDIF", "-f" + upload.getPath(), "-DLDAP",
         "-slocalhost", "-p389"), run(info));
      assertTrue(info.m_iceState.m_bICEOperationSuccess);
      assertEquals(0, info.m_iceState.m_exitValue);
      assertFalse(upload.exists());
   }

   @Test
   public void exportsLdapWithFilterIntoTempDir() throws Exception {
      ICEWizPanelInfo info = info(1);
      info.m_logOptions.m_advancedCommandLine = " -v  -x ";
      info.m_filterInfo.m_baseDN = "o=example";
      info.m_filterInfo.m_scope = 2;
      info.m_filterInfo.m_filter = "(cn=*)";
      info.m_filterInfo.m_retrieveAttributes = 1;
      info.m_filterInfo.m_includeAttrs.addAll(Arrays.asList("cn", "sn"));
      // Scope 2 maps to -csub and listed attributes to a comma list; the file destination is
      // resolved into the temp dir.
      assertEquals(Arrays.asList("stubs/ice", LOG, ERR, "-v", "-x", "-SLDAP", "-sldap.local",
         "-bo=example", "-csub", "-F(cn=*)", "-acn,sn", "-DLDIF", "-f" + TMP + File.separator + "out.ldf"),
         run(info));
      assertTrue(info.m_iceState.m_bICEOperationSuccess);
   }

   @Test
   public void schemaPreviewComparesSchemaTargets() throws Exception {
      ICEWizPanelInfo info = info(3);
      info.m_schemaOptions.m_bQueryPreview = true;
      info.m_schemaSrcTarget.m_handler = "LDAP";
      info.m_schemaSrcTarget.m_server = "schema.local";
      info.m_schemaDstTarget.m_handler = "SCH";
      info.m_schemaDstTarget.m_fileName.m_name = "schema.sch";
      // A query preview puts -C and a compare file in the temp dir first, and the schema targets
      // replace the ordinary ones.
      assertEquals(Arrays.asList("stubs/ice", LOG, ERR, "-C", TMP + File.separator + "compare.ldf",
         "-SLDAP", "-sschema.local", "-DSCH", "-fschema.sch"), run(info));
      assertTrue(info.m_iceState.m_bICEOperationSuccess);
   }

   @Test
   public void task7TakesWizardCommandLineAsDestination() throws Exception {
      ICEWizWizardObject.commandLine = "-DDELIM -fout.csv";
      List command = run(info(7));
      // From index 3 on, the wizard's words take the place of the file destination.
      assertEquals(Arrays.asList("-SLDAP", "-sldap.local", "-DDELIM", "-fout.csv"),
         command.subList(3, command.size()));
   }

   @Test
   public void keepsFirstAndLast20LinesOfOutput() throws Exception {
      ICEWizPanelInfo info = info(0);
      StringBuffer words = new StringBuffer();
      for (int i = 0; i < 50; i++)
         words.append(" w" + i);
      // Fifty extra words make the command far longer than 40 entries, so the first 20 and the
      // last 20 output lines cannot overlap.
      info.m_logOptions.m_advancedCommandLine = words.toString();
      // The readers are held back until ice has exited, and the run still ends with every line.
      synchronized (info.m_iceState) {
         info.startICEOperation();
         // Because the lock is held, the readers cannot store a line, and the flag is still true
         // after half a second.
         Thread.sleep(500);
         assertTrue(info.m_iceState.m_bICEOperationActive);
      }
      List command = await(info);
      // These expectations assume ice prints each argument as one line.
      assertEquals(command.subList(1, 21), info.m_iceState.m_first20IceResponses);
      assertEquals(command.subList(command.size() - 20, command.size()), info.m_iceState.m_last20IceResponses);
   }

   @Test
   public void filterBranches() throws Exception {
      List targets = Arrays.asList("-SLDAP", "-sldap.local", "-DLDIF", "-f" + TMP + File.separator + "out.ldf");
      ICEWizPanelInfo info = info(2);
      List command = run(info);
      assertTrue(command.contains("-cbase") && command.contains("-a1.1"));
      info.m_filterInfo.m_scope = 1;
      assertTrue(run(info).contains("-cone"));
      // A scope outside 0 to 2 and an empty list add nothing.
      info.m_filterInfo.m_scope = 3;
      info.m_filterInfo.m_retrieveAttributes = 1;
      // Positions 3 to 6 hold only the four target words, so nothing was inserted between the
      // source and the destination.
      assertEquals(targets, run(info).subList(3, 7));
      info.m_filterInfo.m_retrieveAttributes = 2;
      // Mode 2 with an exclude list still adds nothing while m_excludeAttributes is false.
      info.m_filterInfo.m_excludeAttrs.addAll(Arrays.asList("userPassword", "jpegPhoto"));
      assertEquals(targets, run(info).subList(3, 7));
      info.m_filterInfo.m_excludeAttributes = true;
      command = run(info);
      // With the flag set, -o sits at index 5 right after the two source words, giving 3 + 4 + 1 =
      // 8 entries.
      assertEquals("-ouserPassword,jpegPhoto", command.get(5));
      assertEquals(8, command.size());
   }

   @Test
   public void failures() throws Exception {
      ICEWizPanelInfo info = info(0);
      // An empty destination handler makes ice exit with 1, which counts as a failure.
      info.m_dstTarget.m_handler = "";
      run(info);
      assertEquals(1, info.m_iceState.m_exitValue);
      assertFalse(info.m_iceState.m_bICEOperationSuccess);

      info = info(0);
      // With a missing binary directory, the run records the exception class name and a formatted
      // message under ICEWiz.Error.
      info.m_strICEBinaryOnUnix = "stubs/missing/";
      run(info);
      assertFalse(info.m_iceState.m_bICEOperationSuccess);
      assertEquals("java.io.IOException", info.m_iceState.m_strException);
      assertEquals("ice could not be run: java.io.IOException",
         info.m_requestProperties.getProperty("ICEWiz.Error"));
   }
}
