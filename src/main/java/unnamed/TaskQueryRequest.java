/*
 * Builds a KS3 GET request that queries a task by id, with the task id as the resource.
 */
package unnamed;

import com.ksyun.ks3.model.HttpMethod;

public class TaskQueryRequest extends Ks3Request {

    public String taskId;

    public TaskQueryRequest(String taskId) {
        this.taskId = taskId;
    }

    @Override
    public void setupRequest() throws RequestParamException {
        setMethod(HttpMethod.GET);
        addParam("queryadp", "");
        setResource(taskId);
    }

    @Override
    public void validateParams() throws IllegalArgumentException {
        // An empty task id is rejected with a RequestParamException naming taskid.
        if (StringUtils.isEmpty(taskId)) throw new RequestParamException("taskid");
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
