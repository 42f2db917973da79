// Stand-in for the host SDK's push configuration.
package im.zego.zpns.util;

public class ZPNsConfig {
    public String hwAppID;
}
