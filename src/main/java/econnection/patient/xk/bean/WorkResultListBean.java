package econnection.patient.xk.bean;

/** Health task list reply: the same fields as the follow-up list reply. */
public class WorkResultListBean extends FollowUpListBean {
}
