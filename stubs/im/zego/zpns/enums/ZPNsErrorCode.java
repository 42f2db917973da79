// Stand-in for the host SDK's error codes.
package im.zego.zpns.enums;

public enum ZPNsErrorCode { SUCCESS, OBTAIN_PUSH_ID_FAILS }
