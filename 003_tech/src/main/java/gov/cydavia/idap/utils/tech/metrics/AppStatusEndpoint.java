/*
 * Exposes a Spring Boot actuator read endpoint with id appStatus that returns, in insertion order,
 * the objects collected through addStatus. The bean stores itself in a static field after
 * construction, so instance() can reach it.
 */
package gov.cydavia.idap.utils.tech.metrics;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.boot.actuate.endpoint.annotation.Endpoint;
import org.springframework.boot.actuate.endpoint.annotation.ReadOperation;
import org.springframework.stereotype.Component;

import lombok.Data;

@Component
@Endpoint(id = "appStatus")
@Data
public class AppStatusEndpoint {
  /**
   * Set only by postConstruct, so it stays null until Spring has built the bean.
   */
  private static AppStatusEndpoint instance;
  
  private String id = "appStatus";
  private boolean enabled = true;
  private boolean sensitive = false;

  /**
   * invoke returns this same list object, so callers also see statuses added later.
   */
  List<Object> listStatus = new ArrayList<>();
  
  @ReadOperation
  public  List<Object> invoke() {
      return listStatus ;
  }

  @PostConstruct
  public void postConstruct() {
    instance = this;
  }

  public  AppStatusEndpoint instance() {
    return instance;
  }

  public void addStatus(Object status) {
    listStatus.add(status);
  }
}
