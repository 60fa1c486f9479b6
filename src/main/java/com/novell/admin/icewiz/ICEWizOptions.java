package com.novell.admin.icewiz;

/**
 * Options of one wizard page, with the words typed into its advanced field.
 */
class ICEWizOptions {
   String m_advancedCommandLine = "";

   String getAdvancedCommandLine() {
      return m_advancedCommandLine;
   }
}
