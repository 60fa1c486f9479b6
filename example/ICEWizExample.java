package com.novell.admin.icewiz;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * Does the host's part for task 0: imports an LDIF file into an LDAP server through ice.
 * Arguments: LDIF file, LDAP server, and optionally port, bind DN and password.
 */
public class ICEWizExample {
   public static void main(String[] args) throws Exception {
      ICEWizPanelInfo info = new ICEWizPanelInfo();
      // The upload is a copy, since ice's source file is removed after the run.
      File upload = File.createTempFile("upload", ".ldf");
      Files.copy(Paths.get(args[0]), upload.toPath(), StandardCopyOption.REPLACE_EXISTING);
      info.m_srcTarget.m_handler = "LDIF";
      info.m_srcTarget.m_fileName.m_name = upload.getPath();
      info.m_dstTarget.m_handler = "LDAP";
      info.m_dstTarget.m_server = args[1];
      info.m_dstTarget.m_port = args.length > 2 ? args[2] : null;
      info.m_dstTarget.m_dn = args.length > 3 ? args[3] : null;
      info.m_dstTarget.m_password = args.length > 4 ? args[4] : null;
      info.m_strIceDir = info.m_strICEBinaryOnUnix = System.getProperty("ice.dir", "stubs/");
      info.startICEOperation();
      while (info.m_iceState.m_bICEOperationActive)
         Thread.sleep(50);
      System.out.println("success: " + info.m_iceState.m_bICEOperationSuccess);
      System.out.println("exit value: " + info.m_iceState.m_exitValue);
      System.out.println("first 20 lines: " + info.m_iceState.m_first20IceResponses);
      System.out.println("last 20 lines: " + info.m_iceState.m_last20IceResponses);
      if (info.m_requestProperties.getProperty("ICEWiz.Error") != null)
         System.out.println("error: " + info.m_requestProperties.getProperty("ICEWiz.Error"));
   }
}
