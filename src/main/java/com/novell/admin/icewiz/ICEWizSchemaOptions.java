package com.novell.admin.icewiz;

/**
 * Schema options: a query preview compares the schemas, else the schema is copied.
 */
class ICEWizSchemaOptions extends ICEWizOptions {
   boolean m_bQueryPreview;

   boolean getSchemaOperationType() {
      return m_bQueryPreview;
   }

   String getCommandLine() {
      return m_bQueryPreview ? "-C" : "";
   }
}
