/*
 * Delayed splash callback that tells AppStart to open the next screen.
 */
package com.syrera.app;

class StartJumpRunnable implements Runnable {
    final AppStart starter;

    StartJumpRunnable(AppStart starter) {
        this.starter = starter;
    }

    @Override
    public void run() {
        starter.enterNextPage();
    }
}
