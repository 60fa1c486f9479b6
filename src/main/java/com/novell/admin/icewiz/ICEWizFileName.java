package com.novell.admin.icewiz;

import java.io.File;

/**
 * A file that ice reads (an upload) or the name of one it writes into the temp dir.
 */
class ICEWizFileName {
   String m_name;

   void cleanUp() {
      if (m_name != null)
         new File(m_name).delete();
   }
}
