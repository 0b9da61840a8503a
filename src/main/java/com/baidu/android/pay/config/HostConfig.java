/*
 * Both hosts read the wallet.host system property on every call, so a value set at run time
 * applies from the next lookup; without the property, each returns its own default.
 */
package com.baidu.android.pay.config;

/**
 * The wallet's hosts. The system property wallet.host points both at another server, as runs and
 * tests do with the wallet stand-in.
 */
public final class HostConfig {
    private static final HostConfig sInstance = new HostConfig();

    public static HostConfig getInstance() {
        return sInstance;
    }

    public String getWalletHttpsHost() {
        return System.getProperty("wallet.host", "https://wallet.example");
    }

    public String getWalletHttpHost() {
        return System.getProperty("wallet.host", "http://wallet.example");
    }
}
