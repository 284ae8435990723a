/*
 * Replacement for Protégé 3 written for this project: facts about this machine.
 */
package edu.stanford.smi.protege.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class SystemUtilities {

    public static String getMachineIpAddress() {
        try {
            return InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException e) {
            return "127.0.0.1";
        }
    }
}
