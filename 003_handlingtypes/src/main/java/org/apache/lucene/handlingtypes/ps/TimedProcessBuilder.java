/*
 * Starts a process and arms a watchdog thread that destroys it if it is still running after a time
 * limit. Callers then call cleanup to stop the watchdog and afterwards query diedNaturalDeath.
 */
package org.apache.lucene.handlingtypes.ps;

import java.io.IOException;

/**
 * A ProcessBuilder that kills the started process if it runs for too long.
 */
public class TimedProcessBuilder {

  private ProcessBuilder pb;
  private Process p;
  private Thread timer;
  
  public TimedProcessBuilder(ProcessBuilder pb) {
    this.pb = pb;
  }

  public Process start(final int maxMsecToRun) {
    try {
      p = pb.start();
	}	catch(IOException ioe) {
      return null;
    }
	timer = new Thread(new Runnable() {
	  public void run() {
	    try {
		  Thread.sleep(maxMsecToRun);
		  try {
		    // exitValue throws while the process is still running, which is how an overrun is
		    // detected.
		    p.exitValue();
		  }	catch(IllegalThreadStateException ite) {
		    diedNaturalDeath = false;
			p.destroy();
	      }
	    }	catch(InterruptedException ie) {}
      }
    });
    timer.start();
    return p;
  }

  public void cleanup() {
    timer.interrupt();
  }

  private volatile boolean diedNaturalDeath = true;

  public boolean diedNaturalDeath() { return diedNaturalDeath; }

}
