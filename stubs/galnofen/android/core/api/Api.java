// Stand-in for the monetisation SDK's API call record, with its request and response payloads (never made here).
package galnofen.android.core.api;

import org.json.JSONObject;

public interface Api {
	Part getApiRequest();
	Part getApiResponse();

	interface Part {
		Payload getApiPayload();
	}

	interface Payload {
		JSONObject getPayload();
	}
}
