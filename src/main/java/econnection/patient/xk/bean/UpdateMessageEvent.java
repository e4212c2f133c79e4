package econnection.patient.xk.bean;

/** EventBus event asking the profile screen to reload. */
public class UpdateMessageEvent {

}
