package com.novell.admin.icewiz;

/**
 * Holds the destination arguments the wizard builds for tasks 7 and 8.
 */
class ICEWizWizardObject {
   static String commandLine;
}
