/*
 * Sets MHHandler for uncaught exceptions, runs MHMaster.init, then shows a new Top window.
 */
package ui;

import event.MHHandler;

import parser.MHMaster;

public class Main {

	public static Top top;
	public static void main(String[] args) {
        Thread.setDefaultUncaughtExceptionHandler(new MHHandler());

        MHMaster.init();

	    top = new Top();

	    top.setVisible(true);
	}

}
