package com.melrotra.dmx.dataengine;

/**
 * This Interface is used to perform a operation specified <br/>
 * by the User in the Request instance
 * 
 */
public interface IRequestHandler {

  /**
   * This Method Accepts the Request and performs the requested operation
   * 
   * @param request
   *          Instance set by the User with the necessary details
   * @return Response which will be having the result of the query
   */
  IResponse doQuery(IRequest request);

}
