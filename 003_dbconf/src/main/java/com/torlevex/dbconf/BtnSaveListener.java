/*
 * Turns a save-button click into a call to FrmMain's static save handler, passing the frame given
 * at construction with the event.
 */
package com.torlevex.dbconf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BtnSaveListener implements ActionListener {
        final FrmMain frame;

        BtnSaveListener(final FrmMain main) {
            frame = main;
        }

        @Override
        public void actionPerformed(final ActionEvent event) {
            FrmMain.btnSaveActionPerformed(frame, event);
        }
    }
