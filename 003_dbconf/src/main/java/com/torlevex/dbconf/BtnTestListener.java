/*
 * Turns a test-button click into a call to FrmMain's static test handler, passing the frame given
 * at construction with the event.
 */
package com.torlevex.dbconf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BtnTestListener implements ActionListener {
        final FrmMain frame;

        BtnTestListener(final FrmMain main) {
            frame = main;
        }

        @Override
        public void actionPerformed(final ActionEvent event) {
            FrmMain.btnTestActionPerformed(frame, event);
        }
    }
