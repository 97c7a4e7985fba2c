/*
 * Creates a Response by passing the raw XML-RPC result straight to its constructor.
 */
package net.cp.csapi.csxmlrpcclient;

public class ResponseFactory {

    public static Response getResponse(Object response){
        return new Response(response);
    }
}
