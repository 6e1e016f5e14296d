/*
 * Carries the inputs and outputs of one native licensing call; callAndCheck sets the start tick
 * and checksum and reads the end tick back.
 */
package com.lorvotor.licensing;

/**
 * Parameter for SSFUN6
 */
public class SSFUN6Params {
    /**
     * function 1 is init, 2 is validation
     */
    public short function;
    public String szCDKey;
    public String szProdCode;
    public String szVersion;
    public long pnStartTickCount;
    public long pnEndTickCount;
    public long pnTickCountCheckSum;
    public long phEvent1;
    public long phEvent2;
    public long phEvent3;
    public long phEvent4;
}
