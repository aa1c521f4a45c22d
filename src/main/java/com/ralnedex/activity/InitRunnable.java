/*
 * Adapts Ini.proceed to Runnable; each run calls proceed once.
 */
package com.ralnedex.activity;

class InitRunnable implements Runnable {
    final Ini ini;

    InitRunnable(Ini ini) {
        this.ini = ini;
    }

    @Override
    public void run() {
        ini.proceed();
    }
}
