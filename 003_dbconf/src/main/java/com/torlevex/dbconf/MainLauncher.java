/*
 * A Runnable that creates a new FrmMain window and shows it when run.
 */
package com.torlevex.dbconf;

final class MainLauncher implements Runnable {
    @Override
    public void run() {
        new FrmMain().setVisible(true);
    }
}
