/*
 * The game URL's ip: the Wi-Fi connection's address on Wi-Fi, else the network interfaces' first
 * non-loopback IPv4 address.
 */
package com.xy.sqdk.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Each test sets up the application's own ConnectivityManager and WifiManager, the services
 * getIPAddress reads.
 */
@RunWith(RobolectricTestRunner.class)
public class IpUntilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void wifiGivesTheConnectionAddress() throws Exception {
        // A connected Wi-Fi network makes getIPAddress take the Wi-Fi branch.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // The address reaches getIPAddress as an int; the expected string shows it is split lowest
        // byte first back into the same four parts.
        shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.1.200"));
        shadowOf(context.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        assertEquals("192.168.1.200", IpUntil.getIPAddress(context));
    }

    @Test
    public void anotherNetworkGivesTheFirstNonLoopbackInterfaceAddress() throws Exception {
        // Computed by the same walk over the host's interfaces, so the test holds on any machine;
        // the null guard keeps the first match, and a host with no such address leaves null, as
        // getIPAddress returns.
        String expected = null;
        for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                if (expected == null && address instanceof Inet4Address && !address.isLoopbackAddress()) {
                    expected = address.getHostAddress();
                }
            }
        }
        // With no active network set the default is mobile, which keeps getIPAddress off the Wi-Fi
        // branch.
        assertEquals(ConnectivityManager.TYPE_MOBILE, context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo().getType());
        assertEquals(expected, IpUntil.getIPAddress(context));
    }
}
