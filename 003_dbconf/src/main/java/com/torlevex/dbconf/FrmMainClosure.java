package com.torlevex.dbconf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FrmMainClosure implements ActionListener {
        final FrmMain frame;

        FrmMainClosure(final FrmMain main) {
            frame = main;
        }

        @Override
        public void actionPerformed(final ActionEvent event) {
            FrmMain.access$000(frame, event);
        }
    };
