/*
 * Checks a license key through two native calls, function 1 then function 2, and accepts it only
 * if both pass. A static initializer loads the OS-specific library from the jar first. Each call
 * seeds tick fields from the clock and checks the end tick and return value the native code writes
 * back.
 */
package com.lorvotor.licensing;

import com.lorvotor.reveal.utils.Architecture;

import cz.adamh.utils.NativeUtils;

import java.io.IOException;
import java.util.logging.Logger;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class Licensing {

	    private static final Logger logger = Logger.getLogger("io.revealbi." + Licensing.class.getSimpleName());

	    // Used to load the native lib from the built jar
	    static {
	        try {
	            Architecture arch = Architecture.getArchitecture();
	            // For example /native/linux-x64/libnative.so on Linux.
	            NativeUtils.loadLibraryFromJar("/native/" + arch.getSubPath() + "/libnative." + arch.getLibExtension());
	        } catch (IOException e) {
	            // Only IOException is caught; a missing library then surfaces as a failed native
	            // call, which callAndCheck logs and turns into false.
	            logger.severe("Unable to init native lib: " + ExceptionUtils.getStackTrace(e));
	        }
	    }

	    /**
	     * Call native method SSFUN6 from the native library.
	     * <p>SSFUN6</p>
	     *
	     * @param params SSFUN6 parameter
	     * @return value
	     */
	    private native int SSFUN6(SSFUN6Params params);

	    /**
	     * Returns whether the given license is valid.
	     *
	     * @param product product to validate
	     * @param version  version to validate
	     * @param lKey     the license key
	     * @return a boolean.
	     */
	    public static boolean isValidLicense(String product, String version, String lKey) {

	        if (lKey == null) {
	            return false;
	        }

	        SSFUN6Params params = new SSFUN6Params();
	        params.szCDKey = lKey;
	        params.szProdCode = product;
	        params.szVersion = version;

	        Licensing licensing = new Licensing();

	        // The same params object serves both calls; callAndCheck reseeds only the start tick
	        // and checksum before each one.
	        params.function = 1;
	        if (!licensing.callAndCheck(params)) {
	            logger.info("Licensing init failed");
	            return false;
	        }

	        params.function = 2;
	        return licensing.callAndCheck(params);
	    }

	    /**
	     * Calls the native function and checks the tick counts it returns.
	     *
	     * @param params SSFUN6Params
	     * @return true if the end tick lies in the expected range, matches the checksum and ret == EndTick / 273
	     */
	    private boolean callAndCheck(SSFUN6Params params) {
	        long currentTick = System.currentTimeMillis();
	        long tickReturn = currentTick / 1000;
	        // Example: at 9,000,000 ms, tickReturn is 9000, start is 1000, checksum is (1000/21)*5
	        // = 235 and the limit is 1501.
	        params.pnStartTickCount = tickReturn / 9;
	        params.pnTickCountCheckSum = (params.pnStartTickCount / 21) * 5;
	        long maxTickCount = (params.pnStartTickCount + 501);

	        int ret;
	        try {
	            ret = new Licensing().SSFUN6(params);   // native call
	        } catch (Throwable e) {
	            logger.severe("Call to licensing code failed: " + e);
	            return false;
	        }
	        // In that example the end tick must lie in 1000..1500 with end/21 equal to 47, i.e.
	        // 1000..1007, and ret must equal end/273, which is 3.
	        return (params.pnEndTickCount >= params.pnStartTickCount)
	                && (params.pnEndTickCount < maxTickCount)
	                && (((params.pnEndTickCount / 21) * 5) == params.pnTickCountCheckSum)
	                && (ret == (params.pnEndTickCount / 273));
	    }
	}
