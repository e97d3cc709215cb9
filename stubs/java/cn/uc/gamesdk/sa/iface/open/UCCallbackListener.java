// Stand-in for the UC game SDK's callback (the SDK is a sign-in and billing service, not rebuilt).
package cn.uc.gamesdk.sa.iface.open;

public interface UCCallbackListener<T> {
	void callback(int code, T data);
}
