// Stand-in for the host SDK's constants.
package im.zego.zpns.enums;

public class ZPNsConstants {
    public enum PushSource { HUAWEI }
}
