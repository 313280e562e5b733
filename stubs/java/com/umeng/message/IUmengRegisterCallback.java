// Stand-in for the Umeng push SDK (com.umeng.sdk:push), written from UserMain's calls: the type of PushAgent.enable's callback.
package com.umeng.message;

public interface IUmengRegisterCallback {
}
