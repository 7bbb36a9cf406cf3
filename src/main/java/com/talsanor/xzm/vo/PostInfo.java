/*
 * Groups the child elements of one post for Simple XML. A group element is bound to Group, and
 * elements named content, customer, declares, comments, game and operating are bound to their
 * matching types. Every child is optional, so any of the seven fields can be null after parsing
 * and must be checked before use.
 */
package com.talsanor.xzm.vo;

import com.talsanor.xzm.vo.group.Game;
import com.talsanor.xzm.vo.group.Group;
import com.talsanor.xzm.vo.group.Operating;

import java.io.Serializable;

import org.simpleframework.xml.Element;

public class PostInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Only this field gives an explicit element name; the others take their element names from
	 * their field names.
	 */
	@Element(name = "group", required = false)
	private Group groupItem;

	@Element(required = false)
	private Content content;

	/**
	 * Bound from the customer element as ContentCusInfo, not the CustomerInfo type that PhotoWall
	 * uses for an element of the same name.
	 */
	@Element(required = false)
	private ContentCusInfo customer;

	@Element(required = false)
	private Declares declares;

	@Element(required = false)
	private Comments comments;

	@Element(required = false)
	private Game game;

	@Element(required = false)
	private Operating operating;

	public Group getGroupItem() {
		return groupItem;
	}

	public void setGroupItem(Group groupItem) {
		this.groupItem = groupItem;
	}

	public Content getContent() {
		return content;
	}

	public void setContent(Content content) {
		this.content = content;
	}

	public ContentCusInfo getCustomer() {
		return customer;
	}

	public void setCustomer(ContentCusInfo customer) {
		this.customer = customer;
	}

	public Declares getDeclares() {
		return declares;
	}

	public void setDeclares(Declares declares) {
		this.declares = declares;
	}

	public Comments getComments() {
		return comments;
	}

	public void setComments(Comments comments) {
		this.comments = comments;
	}

	public Game getGame() {
		return game;
	}

	public void setGame(Game game) {
		this.game = game;
	}

	public Operating getOperating() {
		return operating;
	}

	public void setOperating(Operating operating) {
		this.operating = operating;
	}
}
