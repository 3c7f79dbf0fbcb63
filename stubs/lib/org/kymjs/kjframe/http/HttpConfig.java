// Stand-in for the KJFrame library's HttpConfig: network settings of the image loader.
package org.kymjs.kjframe.http;

public class HttpConfig {
    /** Connect and read timeout in milliseconds. */
    public int timeout = 10000;
}
