// Stand-in for the Facebook SDK's GraphResponse: the stand-in Graph requests never fail, so the response
// carries nothing beyond the JSON handed to the request's callback.
package com.facebook;

public class GraphResponse {

    GraphResponse() {
    }
}
