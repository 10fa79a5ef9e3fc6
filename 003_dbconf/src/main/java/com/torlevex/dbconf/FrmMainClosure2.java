package com.torlevex.dbconf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FrmMainClosure2 implements ActionListener {
        final FrmMain frame;

        FrmMainClosure2(final FrmMain main) {
            frame = main;
        }

        @Override
        public void actionPerformed(final ActionEvent event) {
            FrmMain.access$100(frame, event);
        }
    };
