/*
 * Maps a game response into a game, its activity, an Other section and a status message. All four
 * are optional and stay null when absent.
 */
package com.talsanor.xzm.network.xmlcenter;

import com.talsanor.xzm.vo.GameActivitys;
import com.talsanor.xzm.vo.group.Game;
import com.talsanor.xzm.vo.group.Other;

import java.io.Serializable;

import org.simpleframework.xml.Element;

public class PKCenter implements Serializable {
  private static final long serialVersionUID = 1L;
  /**
   * The element names come from the field names, game and activity.
   */
  @Element(required = false)
  private Game        game;
  @Element(required = false)
  private GameActivitys activity;
  @Element(name = "other", required = false)
  private Other       other;
  /**
   * Uses the entity package's Message, not the Message in this package, so the attributes read
   * here are the ones that class declares.
   */
  @Element(name = "message", required = false)
  private com.talsanor.xzm.entity.Message message;

  public com.talsanor.xzm.entity.Message getMessage() {
    return message;
  }

  public void setMessage(com.talsanor.xzm.entity.Message message) {
    this.message = message;
  }

  public Other getOther() {
    return other;
  }

  public void setOther(Other other) {
    this.other = other;
  }

  public Game getGame() {
    return game;
  }

  public void setGame(Game game) {
    this.game = game;
  }

  public GameActivitys getActivity() {
    return activity;
  }

  public void setActivity(GameActivitys activity) {
    this.activity = activity;
  }

}
