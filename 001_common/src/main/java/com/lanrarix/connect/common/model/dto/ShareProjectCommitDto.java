/*
 * Holds a project and its tool settings as two encoded strings and turns each back into an object.
 * StringUtils.decodeAndExpand reverses the encoding, then a Jackson mapper that ignores unknown
 * properties reads the resulting JSON. A JSON parse failure is logged and yields null, while other
 * IOExceptions propagate to the caller. Unknown properties are also ignored when this DTO itself
 * is deserialized.
 */
package com.lanrarix.connect.common.model.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanrarix.connect.common.model.project.Project;
import com.lanrarix.connect.common.model.project.ProjectTool;
import com.lanrarix.connect.common.utils.StringUtils;

import java.io.IOException;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.extern.slf4j.Slf4j;

@Data
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
@NoArgsConstructor
@Slf4j
public class ShareProjectCommitDto {

    private static final long serialVersionUID = 5070524164365673067L;

    // String representing encoded/zipped project and projectTool
    @JsonIgnore
    @EqualsAndHashCode.Exclude
    private ObjectMapper objectMapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    private String project;
    private String projectTool;

    public Project decodeAndExpandProjectString() throws IOException {
        String decodedValue = StringUtils.decodeAndExpand(project);
        Project project = null;
        try {
            // When the decoded text is not valid Project JSON, the method returns null instead of
            // throwing, so callers must check for null.
            project = objectMapper.readValue(decodedValue, Project.class);
        } catch (JsonProcessingException ex){
            log.error("Unable to deserialize project object");
            log.error(ex.getMessage());
        }
        return project;
    }

    public ProjectTool decodeAndExpandProjectToolString() throws IOException {
        String decodedValue = StringUtils.decodeAndExpand(projectTool);
        ProjectTool projectTool = null;
        try {
            // Fails the same way as the project decode: bad JSON is logged and null is returned.
            projectTool = objectMapper.readValue(decodedValue, ProjectTool.class);
        } catch (JsonProcessingException ex){
            log.error("Unable to deserialize projectTool object");
            log.error(ex.getMessage());
        }
        return projectTool;
    }
}
