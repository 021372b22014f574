/*
 * Objects read and write their own state on binary data streams, returning the stream.
 */
package com.zaltatra.lib.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public interface Saveable
{
    public DataInputStream fromData (DataInputStream in);
    public DataOutputStream toData (DataOutputStream out);
}
