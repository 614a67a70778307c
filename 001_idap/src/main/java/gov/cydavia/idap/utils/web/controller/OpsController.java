/*
 * Serves the current property map over GET to users, and lets an admin reload the properties
 * before the same map is returned.
 */
package gov.cydavia.idap.utils.web.controller;

import gov.cydavia.idap.utils.datasets.ops1.Property;
import gov.cydavia.idap.utils.web.domain.RequestMappingDescription;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class OpsController {

    @Autowired Property property;

    @RequestMappingDescription(rank = "100", description = "displayProperties GET - user login requried. ")
    @PreAuthorize("hasRole('USER')")
    @RequestMapping(value = "/idap/displayProperties", method = RequestMethod.GET)
    public Object displayProperties() throws Exception {
        // The map object is returned as it is and becomes the response body.
        return property.getMapPropValue();
    }

    @RequestMappingDescription(rank = "110", description = "reloadProperties GET - Admin login requried. ")
    @PreAuthorize("hasRole('ADMIN')")
    @RequestMapping(value = "/idap/reloadProperties", method = RequestMethod.GET)
    public Object reloadProperties() throws Exception {
        // The reload runs first so that the map returned by displayProperties shows the values
        // just loaded.
        property.init();
        return displayProperties();
    }


}
