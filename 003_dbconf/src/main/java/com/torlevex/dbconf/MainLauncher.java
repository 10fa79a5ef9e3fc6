package com.torlevex.dbconf;

final class MainLauncher implements Runnable {
    public static int counter;

    @Override
    public void run() {
        new FrmMain().setVisible(true);
    }
}
