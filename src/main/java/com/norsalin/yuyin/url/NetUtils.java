/*
 * Answers network questions for the app. checkNet classifies the active connection into a NetType,
 * isWifiOpen scans every network for a connected Wi-Fi one, getMobileType maps the SIM operator
 * code to an OperatorType, and ping1 runs a real ping process. The no-argument checkNet,
 * checkNetworkUnobstructed and ping all go through checkNet(Context) with the application instance
 * as context, so MyApplication must be initialised first. checkNetworkUnobstructed and ping give
 * the same answer from connection state alone and send no traffic.
 */
package com.norsalin.yuyin.url;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.norsalin.yuyin.MyApplication;
import com.norsalin.yuyin.utils.MLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class NetUtils {
    // 获取当前的网络类型
    public static NetType checkNet() {

        // Uses the application context, so callers without an Activity or Service can still ask.
        Context context = MyApplication.getInstance();
        return checkNet(context);
    }

    /**
     * @Title: isWifiOpen
     * @Description: 判断wifi状态
     * @return:
     */
    public static boolean isWifiOpen() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication
                .getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networks = cm.getAllNetworkInfo();//获取所有网络连接的信息
        boolean wifiOpen = false;
        // Returns true at the first connected Wi-Fi entry. A connected mobile entry only sets
        // false, which is already the value, so the result is true only if some connected network
        // is Wi-Fi; a null or empty array from the manager gives false or fails in the loop.
        for (int i = 0; i < networks.length; i++) {
            //判断是否在连接
            if (networks[i].getState() == NetworkInfo.State.CONNECTED) {
                if (networks[i].getType() == ConnectivityManager.TYPE_MOBILE) {
                    wifiOpen = false;
                }
                if (networks[i].getType() == ConnectivityManager.TYPE_WIFI) {
                    return true;
                }
            }
        }
        return wifiOpen;

    }

    /**
     * Static synchronized, so concurrent calls take turns on the class lock. A null context yields
     * TYPE_UNKNOWN before any system lookup.
     */
    public static synchronized NetType checkNet(Context context) {
        // TYPE_NONE is returned when there is no manager, no active network, or a network that is
        // not connected.
        NetType state = NetType.TYPE_NONE;

        // Any Throwable, such as a missing permission, is logged and the state reached so far is
        // returned. That state is TYPE_NONE unless classification had already finished.
        try {
            if (context == null) {
                return NetType.TYPE_UNKNOWN;

            }
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (manager != null) {
                NetworkInfo networkInfo = manager.getActiveNetworkInfo();

                // Only a connected network is classified; one that is available but not yet
                // connected stays TYPE_NONE.
                if (networkInfo != null &&
                        (networkInfo.isConnected() && networkInfo.isAvailable())) {

                    // Wi-Fi is matched first. For mobile, the GPRS, EDGE and CDMA subtypes give
                    // TYPE_2G and every other subtype gives TYPE_3G_OR_OTHERS. Any other connected
                    // type, such as Ethernet, gives TYPE_UNKNOWN.
                    if (ConnectivityManager.TYPE_WIFI == networkInfo.getType()) {
                        state = NetType.TYPE_WIFI;

                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        if ((TelephonyManager.NETWORK_TYPE_GPRS == networkInfo
                                .getSubtype())
                                || (TelephonyManager.NETWORK_TYPE_EDGE == networkInfo
                                .getSubtype())
                                || (TelephonyManager.NETWORK_TYPE_CDMA == networkInfo
                                .getSubtype())) {
                            state = NetType.TYPE_2G;

                        } else if ((TelephonyManager.NETWORK_TYPE_UMTS == networkInfo
                                .getSubtype())
                                || (TelephonyManager.NETWORK_TYPE_HSDPA == networkInfo
                                .getSubtype())
                                || (TelephonyManager.NETWORK_TYPE_HSPA == networkInfo
                                .getSubtype())
                                || (TelephonyManager.NETWORK_TYPE_HSUPA == networkInfo
                                .getSubtype())
                                || (TelephonyManager.NETWORK_TYPE_EVDO_0 == networkInfo
                                .getSubtype())
                                || (TelephonyManager.NETWORK_TYPE_EVDO_A == networkInfo
                                .getSubtype())) {


                            state = NetType.TYPE_3G_OR_OTHERS;
                        } else if ((TelephonyManager.NETWORK_TYPE_LTE == networkInfo
                                .getSubtype())) {

                            // For example, an LTE subtype lands here and gets the same
                            // TYPE_3G_OR_OTHERS as UMTS or an unlisted subtype.
                            state = NetType.TYPE_3G_OR_OTHERS;

                        } else {
                            state = NetType.TYPE_3G_OR_OTHERS;
                        }
                    } else {
                        state = NetType.TYPE_UNKNOWN;
                    }

                    // Logged only for a connected network, with the NetType description, raw type
                    // and subtype joined by "|".
                    MLog.i("当前网络类型|", state.getDesc() + "|" + networkInfo.getType() + "|" + networkInfo.getSubtype());
                }
            }
        } catch (Throwable e) {
            MLog.e(e.getMessage(), e.toString());
        }
        return state;
    }


    /**
     * 检查网络是否畅通
     * @return
     */
    public static boolean checkNetworkUnobstructed() {

        // Calls checkNet twice, each a fresh lookup, so a change between the two reads can mix
        // results. The result is false for TYPE_NONE or TYPE_UNKNOWN and true for any other
        // classification.
        return !(checkNet() == NetType.TYPE_NONE || checkNet()==NetType.TYPE_UNKNOWN);

    }


    /**
     * context must not be null. A null or empty operator code, as with no SIM, and any code not
     * listed give OTHER; for example "46001" gives CU.
     */
    public static OperatorType getMobileType(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String mobileType = telephonyManager.getSimOperator();
        if (mobileType != null && mobileType.length() > 0) {
            if (mobileType.equals("46000") || mobileType.equals("46002") || mobileType.equals("46007")) {
                //中国移动
                return OperatorType.CMCC;
            } else if (mobileType.equals("46001")) {
                //中国联通
                return OperatorType.CU;
            } else if (mobileType.equals("46003")) {
                //中国电信
                return OperatorType.CT;
            }
        }
        return OperatorType.OTHER;
    }


    public static final boolean ping() {

        // Same check as checkNetworkUnobstructed: despite its name it sends nothing over the
        // network.
        return checkNet()!=NetType.TYPE_NONE && checkNet()!=NetType.TYPE_UNKNOWN;
    }

    /**
     * Blocks the calling thread until the external ping ends, up to its 100-second deadline, so it
     * belongs off the main thread. Returns true only when the ping process exits with status 0; an
     * IOException or an interrupt gives false.
     */
    public static final boolean ping1() {
        String result = null;
        Process p = null;
        try {
            //ping -c 3 -w 100  中   ，-c 是指ping的次数 3是指ping 3次 ，-w 100  以秒为单位指定超时间隔，是指超时时间为100秒
            p = Runtime.getRuntime().exec("ping -c 3 -w 100 " + "www.baidu.com");
            InputStream input = p.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(input));
            StringBuffer stringBuffer = new StringBuffer();
            String content = "";
            // Output is read to the end before waitFor, so the process cannot stall on a full
            // output pipe.
            while ((content = in.readLine()) != null) {
                stringBuffer.append(content);
            }
            Log.d("------ping-----", "result content : " + stringBuffer.toString());
            // ping的状态
            int status = p.waitFor();
            if (status == 0) {
                result = "success";
                return true;
            } else {
                result = "failed";
            }
        } catch (IOException e) {
            result = "IOException";
        } catch (InterruptedException e) {
            result = "InterruptedException";
        } finally {
            // result is only logged; the return value does not depend on it.
            Log.d("----result---", "result = " + result);
            // Runs on every path, including after return true, so a started process is destroyed
            // before the method leaves.
            if (p != null) p.destroy();
        }
        return false;
    }
}
