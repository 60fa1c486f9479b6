package com.novell.admin.icewiz;

import java.util.Vector;

/**
 * The command, the progress and the outcome of an ice run.
 */
class ICEWizState {
   Vector m_first20IceResponses = new Vector();
   Vector m_last20IceResponses = new Vector();
   String[] m_commandArray;
   boolean m_bICEOperationActive;
   boolean m_bICEOperationSuccess;
   int m_exitValue;
   String m_strException;
}
