// Stand-in for the host SDK's registration result.
package im.zego.zpns.entity;

import im.zego.zpns.enums.ZPNsConstants;
import im.zego.zpns.enums.ZPNsErrorCode;

import java.io.Serializable;

public class ZPNsRegisterMessage implements Serializable {
    private ZPNsErrorCode errorCode;
    private ZPNsConstants.PushSource pushSource;
    private String commandResult, msg;

    public static Builder builder() { return new Builder(); }

    public ZPNsErrorCode getErrorCode() { return errorCode; }
    public ZPNsConstants.PushSource getPushSource() { return pushSource; }
    public String getCommandResult() { return commandResult; }
    public String getMsg() { return msg; }

    public static class Builder {
        private final ZPNsRegisterMessage m = new ZPNsRegisterMessage();

        public Builder errorCode(ZPNsErrorCode v) { m.errorCode = v; return this; }
        public Builder pushSource(ZPNsConstants.PushSource v) { m.pushSource = v; return this; }
        public Builder commandResult(String v) { m.commandResult = v; return this; }
        public Builder msg(String v) { m.msg = v; return this; }
        public ZPNsRegisterMessage build() { return m; }
    }
}
