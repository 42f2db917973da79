// Stand-in for the host SDK's message types.
package im.zego.zpns.enums;

public enum ZPNsType { NOTIFICATION_THROUGH, NOTIFICATION_CLICK }
