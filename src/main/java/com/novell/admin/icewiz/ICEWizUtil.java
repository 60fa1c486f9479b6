package com.novell.admin.icewiz;

import java.text.MessageFormat;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * Records error messages from ICEWizResources in the request properties.
 */
class ICEWizUtil {
   static void setError(Properties props, String key, String arg) {
      String pattern = ResourceBundle.getBundle("com.novell.admin.icewiz.ICEWizResources").getString(key);
      props.put("ICEWiz.Error", MessageFormat.format(pattern, new Object[] {arg}));
   }
}
