/*
 * Submits an export-tiles job, or a job that only estimates the export size, to a tile service and
 * returns its job id. Both constructors hand the parameters to d_2 and then throw when validate()
 * fails. The flag set through a(boolean) picks the operation path and must be set before b() runs.
 * execute() just runs b().
 */
package com.esri.core.internal.tasks.g;

import com.esri.core.internal.io.handler.h;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.tasks.d_2;
import com.esri.core.io.EsriServiceException;
import com.esri.core.io.UserCredentials;
import com.esri.core.tasks.tilecache.ExportTileCacheParameters;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;

public class a_2 extends d_2 {
  private static final long serialVersionUID = 1L;
  // whether the job only estimates the export size
  private boolean a;

  public a_2(ExportTileCacheParameters inputParamsD,
      String url, UserCredentials credentials,
      TaskListener<String> taskListener) {

    super(inputParamsD, url, credentials, taskListener);
    if (!inputParamsD.validate()) {
      throw new EsriServiceException(
          "At least one parameter is missing or incorrect. Note that the area of interest should be an "
              + "envelope or polygon");
    }
  }

  public a_2(ExportTileCacheParameters inputParamsD,
      String url, UserCredentials credentials) {

    super(inputParamsD, url, credentials);
    if (!inputParamsD.validate()) {
      throw new EsriServiceException(
          "At least one parameter is missing or incorrect. Note that the area of interest should be an "
              + "envelope or polygon");
    }

  }

  public boolean a() {
    return a;
  }

  public void a(boolean estimateSize) {
    this.a = estimateSize;
  }

  public String b() throws Exception {
    // For a service URL ending in /MapServer this yields .../MapServer/exportTiles/submitJob, or
    // .../MapServer/estimateExportTilesSize/submitJob when estimating.
    String request = getServiceURL()
        + (a ? "/estimateExportTilesSize" : "/exportTiles")
        + "/submitJob";
    JsonParser r = h.a(request,
        actionInput.generateRequestParams(), false, getServiceCredentials());
    try {
      JsonNode json = com.esri.core.internal.util.d_2.a().readTree(r);
      JsonNode jobIdNode = json.findValue("jobId");
      // A response without jobId gives an empty string. If a listener is set, the response is read
      // as a service error and reported through onError, then onCompletion with -1. Without a
      // listener, the empty string is the only sign of failure.
      String jobID = jobIdNode != null ? jobIdNode.getTextValue() : "";
      if (jobIdNode == null) {
        TaskListener<String> listener = getListener();
        if (listener != null) {
          JsonParser jsonParser = json.traverse();
          // The traversal parser starts before the first token, so it is moved onto the object
          // start before fromJson reads it.
          jsonParser.nextToken();
          EsriServiceException ex = EsriServiceException.fromJson(jsonParser);
          jsonParser.close();
          listener.onError(ex);
          listener.onCompletion((short) -1, null);
        }
      }
      return jobID;
    } finally {
      // The response parser is closed on every path, including when readTree or a listener
      // callback throws.
      r.close();
    }
  }

  @Override
  public Object execute() throws Exception {
    return b();
  }
}
