package com.novell.admin.icewiz;

import java.util.Vector;

/**
 * What an LDAP source is read by: base DN, scope, filter and the attributes to retrieve.
 */
class ICEWizFilterInfo {
   String m_baseDN;
   String m_filter;
   int m_scope; // 0 base, 1 one level, 2 subtree
   int m_retrieveAttributes; // 0 none, 1 listed, 2 all but listed
   Vector m_includeAttrs = new Vector();
   Vector m_excludeAttrs = new Vector();
   boolean m_excludeAttributes;
}
