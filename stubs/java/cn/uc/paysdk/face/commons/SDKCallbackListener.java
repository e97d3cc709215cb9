// Stand-in for the UC pay SDK's listener (a billing service, not rebuilt).
package cn.uc.paysdk.face.commons;

public interface SDKCallbackListener {
	void onSuccessful(int id, Response response);

	void onErrorResponse(SDKError error);
}
