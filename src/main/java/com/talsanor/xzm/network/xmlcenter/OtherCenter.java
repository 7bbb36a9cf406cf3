/*
 * Maps an XmlRoot response that may carry an Other section, a single post, a Message, a nested
 * member listing and a run of daily tasks. Each part is optional and stays null when the response
 * omits it.
 */
package com.talsanor.xzm.network.xmlcenter;

import com.talsanor.xzm.vo.DailyTask;
import com.talsanor.xzm.vo.SinglePostInfo;
import com.talsanor.xzm.vo.group.Other;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "XmlRoot")
public class OtherCenter implements Serializable {
  private static final long serialVersionUID = 1L;
  @Element(name = "other", required = false)
  private Other other;
  /**
   * No name is given, so Simple XML takes the element name from the field: posts.
   */
  @Element(required = false)
  private SinglePostInfo posts;
  @Element(name = "message", required = false)
  private Message        message;
  /**
   * Reuses the MembersCenter mapping for the children of the reqfriends element, so its counts,
   * lists and message are read exactly as in a member listing.
   */
  @Element(name = "reqfriends", required = false)
  private MembersCenter  reqfriends;

  @ElementList(entry = "task", inline = true, required = false)
  private List<DailyTask>  taskList;

  public Other getOther() {
    return other;
  }

  public void setOther(Other other) {
    this.other = other;
  }

  public MembersCenter getReqfriends() {
    return reqfriends;
  }

  public void setReqfriends(MembersCenter reqfriends) {
    this.reqfriends = reqfriends;
  }

  public List<DailyTask> getTaskList() {
    return taskList;
  }

  public void setTaskList(List<DailyTask> taskList) {
    this.taskList = taskList;
  }

  public SinglePostInfo getPosts() {
    return posts;
  }

  public void setPosts(SinglePostInfo posts) {
    this.posts = posts;
  }

  public Message getMessage() {
    return message;
  }

  public void setMessage(Message message) {
    this.message = message;
  }
}
