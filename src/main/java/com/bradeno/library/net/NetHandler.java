package com.bradeno.library.net;

import java.io.Serializable;

/**
 * ResponseHandler2 for responses of a BaseResponseModel type: written without a subclass body
 * ({@code new NetHandler<X, Y>(callback)}) the type arguments are not kept at run time, and the
 * response is then read as this bound, BaseResponseModel.
 */
public class NetHandler<T extends BaseResponseModel, E extends Serializable> extends ResponseHandler2<T, E> {

    public NetHandler(SimpleCallback listener) {
        super(listener);
    }
}
