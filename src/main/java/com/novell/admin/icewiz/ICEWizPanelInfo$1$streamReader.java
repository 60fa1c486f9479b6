/*
 * Drains one of ice's output streams on its own thread into the shared ICEWizState, keeping the
 * first 20 lines and a sliding window of the newest 20 after them.
 */
package com.novell.admin.icewiz;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Drains one of ice's output streams into the first 20 and the newest 20 responses.
 */
class ICEWizPanelInfo$1$streamReader extends Thread {
   private final ICEWizPanelInfo m_panelInfo;
   private final InputStream m_stream;

   ICEWizPanelInfo$1$streamReader(ICEWizPanelInfo panelInfo, InputStream stream) {
      m_panelInfo = panelInfo;
      m_stream = stream;
   }

   public void run() {
      ICEWizState state = m_panelInfo.m_iceState;
      try {
         BufferedReader reader = new BufferedReader(new InputStreamReader(m_stream));
         String line;
         while ((line = reader.readLine()) != null) {
            // Both readers share the vectors, so one lock guards them.
            synchronized (state) {
               if (state.m_first20IceResponses.size() < 20)
                  state.m_first20IceResponses.add(line);
               else {
                  state.m_last20IceResponses.add(line);
                  // Removing index 0 drops the oldest line, so the window never holds more than
                  // 20.
                  if (state.m_last20IceResponses.size() > 20)
                     state.m_last20IceResponses.remove(0);
               }
            }
         }
      }
      catch (IOException e) {
         e.printStackTrace();
      }
   }
}
